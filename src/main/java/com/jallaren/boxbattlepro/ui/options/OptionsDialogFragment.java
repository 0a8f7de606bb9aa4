package com.jallaren.boxbattlepro.ui.options;

import com.jallaren.boxbattlepro.ui.subscribe.SubscribeDialogFragment;

/** The push menu that the page's /players/android_push_menu/ request opens: the subscribe dialog. */
public class OptionsDialogFragment extends SubscribeDialogFragment {
}
