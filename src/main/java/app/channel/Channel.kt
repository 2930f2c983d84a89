/*
 * Exposes the market id from ChannelUtil as a Context extension.
 */
package app.channel

import android.content.Context

fun Context.getChannel(): String = ChannelUtil.getMarketId(this)
