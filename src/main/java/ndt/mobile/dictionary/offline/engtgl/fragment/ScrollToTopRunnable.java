/*
 * Scrolls the fragment's word list back to its first row; MessageHandler posts it after refilling
 * the list.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

class ScrollToTopRunnable implements Runnable {
	final MessageHandler messageHandler;
	ScrollToTopRunnable(MessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}
	@Override
	public void run() {
		messageHandler.fragment.listView.setSelection(0);
	}
}
