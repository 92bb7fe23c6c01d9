/*
 * Search result holder with a list of SearchItem entries under stks and a separate stks_end
 * string, both null until set.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class SearchBody {
    private List<SearchItem> stks;
    private String stks_end;

    public List<SearchItem> getStks() {
        return stks;
    }

    public String getStks_end () {
        return stks_end;
    }

    public void setStks(List<SearchItem> stks) {
        this.stks = stks;
    }



    public void setStks_end ( String stks_end ) {
        this.stks_end = stks_end;
    }

}
