/*
 * Builds its screen in code: an explanation and a button inside the base class's content
 * container. Each press of the button asks for the storage permissions. When the answer arrives,
 * the screen looks at the permissions' current state and not at the answer itself, so it closes
 * only once every one is granted.
 */
package com.jalnetor.cloudsync.permissions;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetor.cloudsync.activity.ProjectActivityWithNavigationDrawerSupport;
import com.jalnetor.cloudsync.app.StringResources;
import com.jalnetor.commons.utils.Dimens;

/**
 * Says why the storage permissions are needed and asks for them; closes once they are granted.
 */
public class NoPermissionsActivity extends ProjectActivityWithNavigationDrawerSupport {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(StringResources.identityString("Permissions"));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(Dimens.dp(16), Dimens.dp(16), Dimens.dp(16), Dimens.dp(16));
        TextView text = new TextView(this);
        text.setText(StringResources.identityString(
                "CloudSync needs access to the device storage to keep local folders in step with the cloud."));
        layout.addView(text);
        Button button = new Button(this);
        button.setText(StringResources.identityString("Grant access"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is not checked on return; any answer reaches
                // onRequestPermissionsResult below.
                ActivityCompat.requestPermissions(NoPermissionsActivity.this, Permissions.storage, 1);
            }
        });
        layout.addView(button);
        contentContainer.addView(layout);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Still denied means the screen stays open, so the user can press the button again.
        if (!Permissions.hasDeniedPermission()) {
            finish();
        }
    }
}
