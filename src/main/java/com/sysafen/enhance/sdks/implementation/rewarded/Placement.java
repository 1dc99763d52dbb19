package com.sysafen.enhance.sdks.implementation.rewarded;

/**
 * Where in the game a rewarded ad is asked for. ANY stands for every placement at once, as when
 * an SDK reports one loaded ad that serves them all.
 */
public enum Placement {
	ANY,
	NEUTRAL
}
