package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;

/**
 * Element type of TerraceDetailsAllCarStoresActivity's mStoreList, which is declared but never
 * filled or read; no member of it is used.
 */
public class StoreListBean implements Serializable {
}
