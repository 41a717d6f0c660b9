/*
 * Declares a class with no fields or methods; it carries no data.
 */
package com.mob.zjy.model.broker;

public class ReportRecordValue {
}
