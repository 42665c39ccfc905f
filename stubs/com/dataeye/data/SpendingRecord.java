// Stands in for the DataEye analytics SDK's spending record (rows of dataeye_reward_spend_destroy of the spending type).
package com.dataeye.data;

public class SpendingRecord extends ItemRecord {
}
