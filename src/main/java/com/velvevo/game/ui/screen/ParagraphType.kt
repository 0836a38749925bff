package com.velvevo.game.ui.screen
