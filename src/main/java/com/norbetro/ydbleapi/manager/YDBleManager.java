package com.norbetro.ydbleapi.manager;

public class YDBleManager {
}
