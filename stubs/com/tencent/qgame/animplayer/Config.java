// Stand-in for the gift-animation player's Config (maker's mp4 animation renderer, not served): the video's layout.
package com.tencent.qgame.animplayer;

public class Config {
}
