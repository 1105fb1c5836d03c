/*
 * Binds a heading row, setting the title and subtitle from string resources and making links in
 * both texts respond to taps.
 */
package com.garverel.glimmer.sounds;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garverel.glimmer.ViewIds;

public final class TitleViewHolder extends RecyclerView.ViewHolder implements Unbindable
{
    private final View rootView;

    public TitleViewHolder(final View rootView) {
        super(rootView);
        this.rootView = rootView;
    }


    public final void bind(final TitleItem titleItem) {
        // A positive id shows the text; otherwise the view becomes INVISIBLE rather than GONE, so
        // it still takes its space in the layout.
        if(titleItem.getTitleRes() > 0) {
            ((TextView)this.rootView.findViewById(ViewIds.sound_item_title)).setText(titleItem.getTitleRes());
            this.rootView.findViewById(ViewIds.sound_item_title).setVisibility(View.VISIBLE);
        }
        else {
            this.rootView.findViewById(ViewIds.sound_item_title).setVisibility(View.INVISIBLE);
        }
        // Checked separately from the title: for example, a title id of 5 with a subtitle id of 0
        // shows only the title.
        if(titleItem.getSubtitleRes() > 0) {
            ((TextView)this.rootView.findViewById(ViewIds.sound_item_subtitle)).setText(titleItem.getSubtitleRes());
            this.rootView.findViewById(ViewIds.sound_item_subtitle).setVisibility(View.VISIBLE);
        }
        else {
            this.rootView.findViewById(ViewIds.sound_item_subtitle).setVisibility(View.INVISIBLE);
        }
        // Make links inside the texts clickable
        final TextView subtitleView = this.rootView.findViewById(ViewIds.sound_item_subtitle);
        // LinkMovementMethod passes touches to URL spans in the text; without it, links are drawn
        // but do nothing when tapped.
        subtitleView.setMovementMethod(LinkMovementMethod.getInstance());
        final TextView titleView = this.rootView.findViewById(ViewIds.sound_item_title);
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void unbind() {

    }
}
