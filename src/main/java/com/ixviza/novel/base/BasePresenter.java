/*
 * Presenter contract with paired subscribe and unSubscribe calls.
 */
package com.ixviza.novel.base;

public interface BasePresenter {

    void subscribe();

    void unSubscribe();

}
