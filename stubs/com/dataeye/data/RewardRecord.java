// Stands in for the DataEye analytics SDK's reward record (rows of dataeye_reward_spend_destroy of the reward type).
package com.dataeye.data;

public class RewardRecord extends ItemRecord {
}
