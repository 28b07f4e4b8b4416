/*
 * Callbacks for the view, cancel and board buttons of DialogInfoDriver, which passes null to each.
 */
package com.ralvorio.mylibrary.DialogFragments;

import android.os.Bundle;

public interface IEventInfoDriver {
    void VerButton(Bundle bundle);

    void CancelarButton(Bundle bundle);

    void AbordeButton(Bundle bundle);

}
