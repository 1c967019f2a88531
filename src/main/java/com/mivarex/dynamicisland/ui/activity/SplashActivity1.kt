package com.mivarex.dynamicisland.ui.activity

class SplashActivity1 : SplashActivity()
