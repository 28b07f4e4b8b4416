/*
 * Callbacks for a four-button dialog: confirm, navigate, alert and message; AlertConfirServis
 * passes null to each.
 */
package com.ralvorio.mylibrary.DialogFragments;

import android.os.Bundle;

public interface IEventDialogServics {
    void PositiveButton(Bundle bundle);

    void NavButton(Bundle bundle);

    void AlerteButton(Bundle bundle);

    void MsgButton(Bundle bundle);

}
