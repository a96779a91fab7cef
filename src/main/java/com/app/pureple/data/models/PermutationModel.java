/*
 * Pairs a list of EntityModel items with an int score, which starts at 0 until setScore is called.
 */
package com.app.pureple.data.models;

import java.io.Serializable;
import java.util.List;

public class PermutationModel implements Serializable {

    public List<EntityModel> list;

    public int score;

    public void setList(List<EntityModel> list) {
        this.list = list;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public List<EntityModel> getList() {
        return list;
    }
}
