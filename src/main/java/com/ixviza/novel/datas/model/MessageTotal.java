/*
 * Two Message lists, one in msgSystemArray and one in msgMineArray.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;
import java.util.List;

public class MessageTotal implements Serializable {


    public List<Message> msgSystemArray;
    public List<Message> msgMineArray;


}
