package com.brasarex;

class SignatureCheckLauncher implements Runnable {
	
	final BrasaRex brasaRex;
	
	SignatureCheckLauncher(BrasaRex brasaRex) {
		this.brasaRex = brasaRex;
	}

	@Override
    /* verify that the package has been signed by us */
	public void run() {
        (new SignatureCheckTask(brasaRex)).execute();
		
	}
	

}
