/*
 * The kind of reward that a grant reports alongside its amount.
 */
package com.sysafen.enhance.sdks.implementation.rewarded;

public enum RewardType {
	ITEM,
	COINS
}
