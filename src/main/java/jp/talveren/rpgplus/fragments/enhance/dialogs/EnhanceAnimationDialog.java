/*
 * Full-screen dialog hosting an EnhanceScene on an RPGPlusStage. The scene reports back through
 * onSceneDone. Scene completion, the skip button and back all end in dismiss. Dismissal queues
 * disposal of the scene on the stage rather than disposing it directly.
 */
package jp.talveren.rpgplus.fragments.enhance.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusScene;
import jp.talveren.rpgplus.RPGPlusStage;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragmentFullscreen;
import jp.talveren.rpgplus.fragments.enhance.EnhanceScene;
import jp.talveren.rpgplus.utils.SceneListener;

/**
 * Full-screen enhance animation. It dismisses itself when the scene is done, on back or on skip;
 * the enhance tab shows the result once it is dismissed.
 */
public class EnhanceAnimationDialog extends RPGPlusDialogFragmentFullscreen implements SceneListener {
    /**
     * Null until onCreateView runs, so onDismiss checks it.
     */
    RPGPlusStage stage;

    @Override
    public void onSceneDone() {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.enhance_animation, container, false);
        stage = (RPGPlusStage) view.findViewById(R.id.animation_surface_view);
        // Keeps the surface under the window, so the skip button stays drawn above it.
        stage.setZOrderOnTop(false);
        // The scene gets this dialog as its listener and calls onSceneDone when it ends.
        stage.setScene(new EnhanceScene(this));

        view.findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The scene is disposed on the stage's thread.
        if (stage != null) {
            // The scene is read now and captured, so the queued task disposes of this scene.
            final RPGPlusScene scene = stage.getScene();
            if (scene != null) {
                stage.queueEvent(new Runnable() {
                    public void run() {
                        scene.dispose();
                    }
                });
            }
        }
        // The superclass dismissal runs after disposal has been queued.
        super.onDismiss(dialogInterface);
    }
}
