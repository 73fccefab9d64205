/*
 * Shows a grid of drawable stickers named prefix_1 through prefix_count and hands the picked one
 * to the host activity. onCreateView finds the grid, fixes the prefix and count, and calls
 * LoadImages, which installs an ImageAdapter and a click handler. The adapter and the handler
 * build the same name from the zero-based position plus one, so the tile shown and the id sent
 * match. On a click the id goes to the listener set in onAttach, then ImageEditActivity's static
 * category layout is hidden.
 */
package com.dalladex.arabmensuit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

public class Sticker6Fragment extends Fragment
{
    private StickerListener listener;
    int imageCount = 0;
    String imagePrefix = null;
    int            selectedResId;

    GridView gridView;

    public Sticker6Fragment()
    {

    }

    /**
     * Needs gridView to be assigned first, so it runs only after findViewById in onCreateView. It
     * replaces any earlier adapter and click listener on the grid.
     */
    public void LoadImages( final String prefix, final int count)
    {
        gridView.setAdapter(new ImageAdapter(getContext(), count, prefix));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                int resId = getContext().getResources().getIdentifier(prefix + "_" + (position + 1), "drawable", getContext().getPackageName());
                // selectedResId keeps the id of the last sticker clicked.
                selectedResId = resId;
                listener.sendDataToActivity(selectedResId);
                // The next line casts the host to ImageEditActivity to call buttonColorInvisible.
                ImageEditActivity.stickerCatLayout.setVisibility(View.INVISIBLE);
                ((ImageEditActivity) getActivity()).buttonColorInvisible();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is set only when the host activity implements StickerListener.
        if (activity instanceof StickerListener) {
            listener = (StickerListener) activity;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_sticker6, container, false);

        gridView =  (GridView) v.findViewById(R.id.stickerGridview6);
        // With these values the grid shows emoji_1 to emoji_43.
        imageCount = 43;
        imagePrefix = "emoji";
        LoadImages(imagePrefix, imageCount);
        return v;
    }

    public class ImageAdapter extends BaseAdapter {
        Context context = null;
        LayoutInflater inflater = null;
        int count = 0;
        String prefix = null;
        int screenWidth;

        int screenHeight;

        public ImageAdapter(Context context, int count, String prefix) {
            super();
            this.context = context;
            this.count = count;
            this.prefix = prefix;

            // The display's pixel width and height are read once, when the adapter is built.
            final DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }

        /**
         * The grid asks for exactly count cells, so a count of 0 shows none.
         */
        public int getCount() {
            return count;
        }

        /**
         * Items and ids are just the position, since each cell's only data is the drawable name
         * derived from it.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public class Holder {
            ImageView imageView;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {

            // A recycled view is reused as is; only a missing one is inflated, with no parent.
            if (view == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.gridliststicker, null);
            }
            // The holder is made anew on each call and not stored on the view, so the image view
            // is looked up every time.
            Holder holder = new Holder();

            holder.imageView = (ImageView) view.findViewById(R.id.stickerImageView);

            System.out.println("!!!!!!!!!!!! position " + position);
            // With prefix "emoji", position 4 looks up "emoji_5", the name the click sends. A name
            // with no drawable gives id 0.
            int resId = context.getResources().getIdentifier(this.prefix + "_" + (position + 1), "drawable", context.getPackageName());
            holder.imageView.setImageResource(resId);

            return view;
        }
    }

}
