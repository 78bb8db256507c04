/*
 * Response carrying the training collections list; each entry orders by id when sorted.
 */
package com.torvalio.lollipop.net.callback;

import com.torvalio.lollipop.bean.TrainingCollections;

import java.util.ArrayList;

public class TrainingCollectionsCallback extends BaseCallBack {
    private ArrayList<TrainingCollections> collections;

    public ArrayList<TrainingCollections> getCollections() {
        return collections;
    }
}
