/*
 * Click handler that pauses the shared sound player on every click.
 */
package com.garverel.glimmer

import android.view.View

class PauseClickListener: View.OnClickListener{
    override fun onClick(v: View?) {
        DreamingApplication.getSoundPlayer().pause()
    }
}
