/*
 * Progress tracker that tells its registered observers whenever the command changes or the current
 * count grows. The total is set without any notification.
 */
package com.skt.prod.phonebook.database.data;

import java.util.Observable;

/**
 * 진행율 표시에 따른 처리 : Observable 상속받아 등록된 observer 에 변경을 통지
 * 
 */
public final class ProgressState extends Observable {

    private long totalCount = 0;

    private long curCount = 0;
    
    private int command;
    
    /**
     * setChanged must come first, because Observable only notifies after its changed flag is set.
     */
    private void notifyProgress()
    {
        setChanged();
        notifyObservers();
    }
    
    public void setCommand(int command)
    {
    	this.command = command;
    	this.notifyProgress();
    }
    
    public long getTotalCount()
    {
        return totalCount;
    }

    public long getCurCount()
    {
        return curCount;
    }

    public int getCommand() {
		return command;
	}

	public void setTotalCount(long totalCount)
    {
        this.totalCount = totalCount;
    }
    
    public void addCurCount(long diff)
    {
        this.curCount += diff;
        // Each increment also sets the command to 2 before the observers run.
        this.command = 2;
        this.notifyProgress();
    }

}
