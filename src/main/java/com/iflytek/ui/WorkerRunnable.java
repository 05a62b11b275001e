/*
 * Walks the service's scanDirectories in order, handing each folder to
 * KuRingManagerService.scanMp3Files.
 */
package com.iflytek.ui;

/**
 * The service's worker: the music folders of the usual players are scanned for mp3 files, so the
 * local rings list finds them. It stops when the service interrupts it.
 */
class WorkerRunnable implements Runnable {

    private final KuRingManagerService service;

    WorkerRunnable(KuRingManagerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        for (String dir : service.scanDirectories) {
            // The interrupt is checked between folders only, so it takes effect after the current
            // folder's scan finishes.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            KuRingManagerService.scanMp3Files(dir);
        }
    }
}
