/*
 * An empty base type; QuoteDetail extends it but gains no fields or behavior from it.
 */
package com.qiniu.chart.model;

public class BaseModel {
}
