package com.iflytek.phoneshow.player.adapter;
