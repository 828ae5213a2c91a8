package com.norrenex.unetv.app.utils.GTM;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Keeps the tag-manager container holder that UneTVApp loads at start.
 */
public class ContainerHolderSingleton {

    private static ContainerHolder containerHolder;

    private ContainerHolderSingleton() {}

    public static void setContainerHolder(ContainerHolder holder) {
        containerHolder = holder;
    }
}
