/*
 * Runnable that, when run, installs the graph type spinner's selection listener on the history
 * chart screen.
 */
package com.brasarex.log;

class LogHistoryChartSetupTask implements Runnable {
	private final LogHistoryChart v;

	LogHistoryChartSetupTask(LogHistoryChart v) {
		this.v = v;
	}

	public void run() {
        v.graphTypeSpinner.setOnItemSelectedListener(new LogHistoryChartItemSelectedListener(v));
	}

}
