/*
 * Receives raw push text, splits it into packets and dispatches each packet by its four-character
 * prefix. Depending on the prefix, it refreshes friends or messages through the list's context,
 * loads new messages, removes group sessions, deletes a message, or forwards notices to the open
 * chat in CustomServiceList.currentChat, which is skipped when null. Fields are cut from a packet
 * with PacketUtils.trimmedSubstringByBytes at fixed offsets. The sessions are saved once after the
 * loop, and any exception aborts the remaining packets and the save.
 */
package com.ralnozo.yth.customserver;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.friend.FriendCache;
import com.ralnozo.yth.group.GroupStore;
import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PacketUtils;

class PushMessageHandler implements MessageListener {
    final CustomServiceList list;

    PushMessageHandler(CustomServiceList list) {
        this.list = list;
    }

    public void onMessage(String message) {
        try {
            // replaceFirst drops the first separator wherever it occurs; when the text starts with
            // it, split then yields no leading empty packet.
            String trimmed = message.replaceFirst("\u307c\u2228", "");
            String[] packets = trimmed.split("\u307c\u2228");

            for(int index = 0; index < packets.length; ++index) {
                String packet = packets[index];
                // Every packet except those starting with 1999 is written to the warning log, and
                // logging does not stop dispatch.
                if(!packet.startsWith("1999")) {
                    Log.w("uuu", packet);
                }

                // Every tested prefix has four digits, so no two branches can match the same
                // packet.
                if(packet.startsWith("1000")) {
                    this.list.context.refreshFriendList();
                } else if(packet.startsWith("1001")) {
                    BaseActivity.kickOut(this.list.context);
                } else if(packet.startsWith("1100")) {
                    // The whole packet and its code are passed to loadNewMessages, here and for
                    // 1200.
                    this.list.loadNewMessages(packet, "1100");
                } else if(packet.startsWith("1110")) {
                    this.list.context.refreshFriendList();
                } else if(packet.startsWith("1800")) {
                    this.list.context.refreshFriendList();
                } else if(packet.startsWith("1111")) {
                    // 1111 sets the static FriendCache.syncEnabled flag before refreshing, unlike
                    // 1000, 1110 and 1800, which only refresh the friend list.
                    FriendCache.syncEnabled = true;
                    this.list.context.refreshFriendList();
                } else if(!packet.startsWith("1112")) {
                    if(packet.startsWith("1200")) {
                        this.list.loadNewMessages(packet, "1200");
                    } else {
                        // 1203 and 1192 both raise onChatNotice: 1203 passes true and the field at
                        // offset 24, and 1192 passes false and the field at offset 4.
                        if(packet.startsWith("1203")) {
                            String groupId = PacketUtils.trimmedSubstringByBytes(packet, 24, 20);
                            if(CustomServiceList.currentChat != null) {
                                CustomServiceList.currentChat.onChatNotice(true, groupId);
                            }
                        } else {
                            String id;
                            if(packet.startsWith("1192")) {
                                id = PacketUtils.trimmedSubstringByBytes(packet, 4, 20);
                                if(CustomServiceList.currentChat != null) {
                                    CustomServiceList.currentChat.onChatNotice(false, id);
                                }
                            } else if(packet.startsWith("1191")) {
                                id = PacketUtils.trimmedSubstringByBytes(packet, 4, 20);
                                String token = PacketUtils.trimmedSubstringByBytes(packet, 44, 32);
                                if(CustomServiceList.currentChat != null) {
                                    CustomServiceList.currentChat.onPrivateMessageStatus(id, token);
                                }
                            } else if(packet.startsWith("1202")) {
                                id = PacketUtils.trimmedSubstringByBytes(packet, 24, 20);
                                String token = PacketUtils.trimmedSubstringByBytes(packet, 44, 32);
                                if(CustomServiceList.currentChat != null) {
                                    CustomServiceList.currentChat.onGroupMessageStatus(id, token);
                                }
                            } else if(packet.startsWith("1210")) {
                                GroupStore.enabled = true;
                                this.list.context.refreshFriendList();
                            } else if(packet.startsWith("1211")) {
                                id = PacketUtils.trimmedSubstringByBytes(packet, 24, 20);
                                this.list.removeGroupSession(id);
                            } else if(packet.startsWith("1212")) {
                                String senderId = PacketUtils.trimmedSubstringByBytes(packet, 4, 20);
                                String currentUserId = AccountStore.getCurrent().getId();
                                boolean isSelf = TextUtils.equals(senderId, currentUserId);
                                if(!isSelf) {
                                    String groupId = PacketUtils.trimmedSubstringByBytes(packet, 24, 20);
                                    this.list.removeGroupSession(groupId);
                                }
                            } else {
                                String value;
                                if(packet.startsWith("1120")) {
                                    value = PacketUtils.trimmedSubstringByBytes(packet, 44, 4);
                                    String userId = PacketUtils.trimmedSubstringByBytes(packet, 4, 20);
                                    if(CustomServiceList.currentChat != null) {
                                        // Integer.valueOf throws on a non-numeric id, and the
                                        // exception ends processing of all remaining packets and
                                        // skips the save.
                                        CustomServiceList.currentChat.onUserUpdate(Integer.valueOf(userId).intValue(), value);
                                    }
                                } else if(!packet.startsWith("1199") && !packet.startsWith("1201")) {
                                    if(packet.startsWith("1850")) {
                                        this.list.context.refreshMessages();
                                    }
                                } else {
                                    // The message is deleted from the store on this thread, while
                                    // its removal from the in-memory sessions is posted to the UI
                                    // thread through RemoveMessageTask.
                                    value = PacketUtils.trimmedSubstringByBytes(packet, 44, 32);
                                    this.list.messageStore.deleteMessage(value);
                                    Activity activity = (Activity)this.list.context;
                                    Runnable removeTask = new RemoveMessageTask(this, value);
                                    activity.runOnUiThread(removeTask);
                                }
                            }
                        }
                    }
                }
            }

            // Runs once after the loop, even when no packet changed anything.
            CallLogger.saveSessions(this.list.sessions);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
