/*
 * Fullscreen dialog that plays the evolve animation on an EvolveStage. It closes when the scene
 * reports it is done, when back is pressed, or when the skip button is tapped. Every close path
 * goes through dismissAndDeactivateTutorial, and onDismiss queues disposal of the stage's scene.
 */
package jp.talveren.rpgplus.fragments.evolve.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.RPGPlusScene;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragmentFullscreen;
import jp.talveren.rpgplus.fragments.evolve.EvolveStage;
import jp.talveren.rpgplus.utils.SceneListener;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class EvolveAnimationDialog extends RPGPlusDialogFragmentFullscreen implements SceneListener{
	EvolveStage stage;
	
	final void dismissAndDeactivateTutorial() {
		// 109: tutorial step for the evolve animation
		RPGPlusApplication.controller().getTutorial().deactivate(109);
		this.dismiss();
	}
	
	@Override
	public void onSceneDone(){
		dismissAndDeactivateTutorial();
	}
	
	@Override
	public void onBackPressed(){
		dismissAndDeactivateTutorial();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Captured when the view is built so the skip handler can measure how long the animation
		// was watched before skipping.
		final long startTime = System.currentTimeMillis();
		
		View view = inflater.inflate(R.layout.evolve_animation_view, container, false);
		stage = (EvolveStage)view.findViewById(R.id.animation_surface_view);
		stage.setZOrderOnTop(false);
		stage.createScene(this);
		
		view.findViewById(R.id.descend_history_close).setOnClickListener(new ThrottleOnClickListener() {
			@Override
			public void doOnClick(View v) {

				// Converts milliseconds to seconds as a float, e.g. 2500 ms gives 2.5.
				float timeElapsed = (System.currentTimeMillis() - startTime) / 1000f;
				ParamsMap params = new ParamsMap();
				params.put("event_category", "gameplay");
				params.put("event_class", "evolve_animation");
				params.put("event_subclass", "skip");
				params.put("time_view_before_skip", timeElapsed);
				
				RPGPlusApplication.getAnalytics().sendEvent("ui_event", params.toJsonString());
				// Scene teardown is posted through stage.queueEvent rather than run in the click
				// handler. The null checks make it do nothing if there is no scene or its LWF
				// manager is already gone.
				stage.queueEvent(new Runnable(){

					public void run() {
						RPGPlusScene scene = stage.getScene();
						if (scene != null && scene.getLwfManager() != null)
						{
							scene.removeAllChildren();
							scene.getLwfManager().dispose();
							scene.setLwfManager(null);
						}
					}
					
				});
				dismissAndDeactivateTutorial();
			}
		});
	   
		return view;
	}
	
	@Override
	public void onDismiss(DialogInterface dialogInterface){
		if (stage != null) {
			// The scene is read before queueing and held in a final local, so the runnable
			// disposes the scene that was present at dismissal.
			final RPGPlusScene scene = stage.getScene();
			if (scene != null) {
				stage.queueEvent(new Runnable() {

					public void run() {
						scene.dispose();
					}

				});
			}
		}
		super.onDismiss(dialogInterface);
    }
}
