/*
 * Holds the resource ID of one XML resource for code lookup.
 */
package jp.talveren.dragonrealms;

/**
 * XML resources.
 */
public final class R$xml {
	public static final int crimecity_appwidget_provider_info = 2131099648;
}
