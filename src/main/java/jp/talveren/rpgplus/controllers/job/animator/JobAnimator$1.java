package jp.talveren.rpgplus.controllers.job.animator;

/**
 * Runnable that passes a finished sequence on to the animator's job listener.
 */
class JobAnimator$1 implements Runnable
{
	final JobAnimator animator;
	
	JobAnimator$1(JobAnimator jobanimator)
	{
		super();
		animator = jobanimator;
	}

	@Override
	public void run()
	{
		animator.jobListener.onJobSequenceComplete();
	}
}
