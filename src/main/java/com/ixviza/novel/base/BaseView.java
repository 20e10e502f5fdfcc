/*
 * View contract that receives its presenter, typed by the generic parameter T.
 */
package com.ixviza.novel.base;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
