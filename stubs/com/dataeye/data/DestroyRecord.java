// Stands in for the DataEye analytics SDK's destroy record (rows of dataeye_reward_spend_destroy of the destroy type).
package com.dataeye.data;

public class DestroyRecord extends ItemRecord {
}
