/*
 * Static helpers that build Android notification channels and channel groups, and that change a
 * channel's sound and Do Not Disturb behaviour by changing the channel they are given.
 */
package com.talralin.flutterlocalnotifications;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;

public abstract class NotificationChannels {

  public static void noOp() {
    // This method intentionally contains no operations.
  }

  public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
    return new NotificationChannel(id, name, importance);
  }

  public static NotificationChannelGroup createChannelGroup(String id, String name) {
    return new NotificationChannelGroup(id, name);
  }

  public static void removeSound(NotificationChannel channel) {
    // A null sound uri with null audio attributes leaves the channel silent.
    channel.setSound(null, null);
  }

  public static void enableBypassDnd(NotificationChannel channel) {
    channel.setBypassDnd(true);
  }
}
