/*
 * Serializable pair of a description and a price, both strings.
 */
package cn.calbenia.tuitui.Bean;

import java.io.Serializable;

public class BudgetBean implements Serializable {
    public String des;
    public String price;
}
