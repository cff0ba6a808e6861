// Stand-in for the maker's mobilebackend library: a stock that a pick strategy picked.
package com.privovio.mobilebackend.chipk.variable;

public class RecommendStock {
    public String stockId;
    public String stockName;

    public RecommendStock(String stockId, String stockName) {
        this.stockId = stockId;
        this.stockName = stockName;
    }
}
