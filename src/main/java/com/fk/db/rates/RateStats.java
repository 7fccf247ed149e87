/*
 * Holds aggregate figures for a set of call rates: count, minimum, maximum, total and average.
 */
package com.fk.db.rates;

public class RateStats {
   public int    count;
   public double minRate;
   public double maxRate;
   public double totalRate;
   public double averageRate;
}
