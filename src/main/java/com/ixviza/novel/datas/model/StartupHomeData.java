/*
 * Serializable payload of Api.getStartup; newTipsMsg is typed Object, so it has no fixed shape.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;
import java.util.List;

public class StartupHomeData implements Serializable{
    public String adid;
    public List<Startup> homedataList;
    public Object newTipsMsg;
}
