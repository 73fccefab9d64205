package com.dalladex.arabmensuit;

/**
 * Implemented by the activity that hosts Sticker6Fragment, which hands it the picked sticker's
 * drawable id.
 */
public interface StickerListener {
    /**
     * Called on each pick with an R.drawable id, such as R.drawable.emoji_5.
     */
    void sendDataToActivity(int resId);
}
