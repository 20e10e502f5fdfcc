/*
 * Serializable row model whose getItemType returns the stored itemType, so
 * BaseRecyclerViewAdapterHelper multi-type adapters can choose each row's layout from it.
 */
package com.ixviza.novel.datas.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class Startup implements Serializable, MultiItemEntity {
    public int id;
    public int itemType;
    public Header header;
    public Footer footer;
    public StartupItemsObj itemsObj;
    public List<StartupItemsList> itemsList;
    public int layindex;

    @Override
    public int getItemType() {
        return itemType;
    }
}
