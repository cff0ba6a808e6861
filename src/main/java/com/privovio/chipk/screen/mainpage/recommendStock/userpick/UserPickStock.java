/*
 * Holds one picked stock row: its id, name and property, an optional information text, and quote
 * values filled in later through setters. A fresh object has volume 0 and every price field NaN,
 * meaning no quote has arrived yet. A non-null information text marks the row as an information
 * item instead of a quote row. Equality and hashing cover the id, name and quote values but leave
 * out the property and the information text.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.userpick;

import com.privovio.mobilebackend.chipk.variable.RecommendStock;

import java.util.Objects;

import module.usecase.stocknamemap.StockProperty;

public class UserPickStock implements Cloneable {
    private final String stockId;
    private final String stockName;
    private StockProperty stockProperty;
    /**
     * Null for a normal quote row; any non-null value makes isInformationItem return true.
     */
    private String information;

    private long volume;
    private double nowPrice;
    private double priceChanged;
    private double quoteChanged;

    private double limitDown;
    private double limitUp;

    public boolean isInformationItem() {
        return this.information != null;
    }

    @Override
    public UserPickStock clone() throws CloneNotSupportedException {
        // Object.clone gives a shallow copy: primitive quote fields are copied, while the strings
        // and stockProperty are shared with the original.
        return (UserPickStock) super.clone();
    }
    UserPickStock(RecommendStock recommendStock, StockProperty stockProperty) {
        // Takes only the id and name from the RecommendStock; the quote fields start empty as
        // below.
        this(recommendStock.stockId, recommendStock.stockName, stockProperty);
    }

    UserPickStock(String stockId, String stockName, StockProperty stockProperty) {
        this.stockId = stockId;
        this.stockName = stockName;
        this.stockProperty = stockProperty;

        this.volume = 0;
        // NaN, not zero, so a price that was never set can be told apart from a real price of 0.
        this.nowPrice = Double.NaN;
        this.priceChanged = Double.NaN;
        this.quoteChanged = Double.NaN;
        this.limitDown = Double.NaN;
        this.limitUp = Double.NaN;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getStockId() {
        return stockId;
    }

    public String getStockName() {
        return stockName;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public double getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public double getPriceChanged() {
        return priceChanged;
    }

    public void setPriceChanged(double priceChanged) {
        this.priceChanged = priceChanged;
    }

    public double getQuoteChanged() {
        return quoteChanged;
    }

    public void setQuoteChanged(double quoteChanged) {
        this.quoteChanged = quoteChanged;
    }

    public double getLimitDown() {
        return limitDown;
    }

    public void setLimitDown(double limitDown) {
        this.limitDown = limitDown;
    }

    public double getLimitUp() {
        return limitUp;
    }

    public void setLimitUp(double limitUp) {
        this.limitUp = limitUp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserPickStock that = (UserPickStock) o;
        // Double.compare treats NaN as equal to NaN, so two fresh objects built with id "A1" and
        // the same name are equal even though every price is NaN, which == would reject. The long
        // volume is widened to double for the comparison.
        return Double.compare(that.volume, volume) == 0 &&
                Double.compare(that.nowPrice, nowPrice) == 0 &&
                Double.compare(that.priceChanged, priceChanged) == 0 &&
                Double.compare(that.quoteChanged, quoteChanged) == 0 &&
                Double.compare(that.limitDown, limitDown) == 0 &&
                Double.compare(that.limitUp, limitUp) == 0 &&
                Objects.equals(stockId, that.stockId) &&
                Objects.equals(stockName, that.stockName);
    }

    @Override
    public int hashCode() {

        // Uses the same fields as equals, so objects that compare equal also hash equally;
        // stockProperty and information changes do not alter the hash.
        return Objects.hash(stockId, stockName, volume, nowPrice, priceChanged, quoteChanged, limitDown, limitUp);
    }

}
