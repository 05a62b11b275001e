package com.iflytek.ui.viewentity;

class FriendsDynamicEntity$16$2 implements Runnable {
	final InviteCallback outer;

	FriendsDynamicEntity$16$2(InviteCallback outer) {
		this.outer = outer;
	}

	public void run() {
		// Shows a wait dialog with a 30000 ms timeout and the arguments true and 321.
		this.outer.entity.showWaitDialog(30000, true, 321);
	}
}
