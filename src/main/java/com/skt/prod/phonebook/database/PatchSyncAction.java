/*
 * Queued action for one server patch, run through ServerSyncManager2.syncPatch. Equality and hash
 * depend only on patchId, so pendingSyncs holds at most one entry per patch.
 */
package com.skt.prod.phonebook.database;

import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

final class PatchSyncAction
  extends SyncAction
{
  private final long patchId;
  
  public PatchSyncAction(long patchId)
  {
    this.patchId = patchId;
  }
  
  public static PatchSyncAction getInstance(long patchId)
  {
    return new PatchSyncAction(patchId);
  }
  
  @Override
  public final boolean equals(Object o)
  {
    if (o == null) {
      return false;
    }
    if (!(o instanceof PatchSyncAction)) {
      return false;
    }
    PatchSyncAction action = (PatchSyncAction)o;
    return this.patchId == action.patchId;
  }
  
  @Override
  public final int hashCode()
  {
    // Casting keeps the low 32 bits; equal ids always give equal hashes, e.g. patch 5 hashes to 5.
    return(int) this.patchId;
  }
  
  @Override
  public final void sync()
  {
    ServerSyncManager2.getInstance().syncPatch(this.patchId);
  }
}
