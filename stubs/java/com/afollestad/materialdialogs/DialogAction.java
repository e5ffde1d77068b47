// Stand-in for material-dialogs 0.9's DialogAction (support-lib based, unusable).
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
