/*
 * Presents several Cursors as one cursor whose rows interleave theirs by case-insensitive
 * ascending or descending order of each cursor's sort column. The output is in merged order only
 * when each input is already sorted on its column. The constructor rewinds every cursor and picks
 * the row for position 0. onMove walks forward from a known position, at each step taking the
 * cursor whose current row sorts first, and records in a 64-slot cache which cursor supplied a
 * position and where every cursor stood. Value getters read from whichever holder the constructor
 * or the last move made current, and close and observer calls go to every wrapped cursor.
 */
package com.skt.prod.comm.lib.utils;

import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.DataSetObserver;

import java.util.ArrayList;

/**
 * 연결된 커서 정렬
 */
public final class MergedCursor extends AbstractCursor {
    /**
     * A null sort value is compared as this empty string, so it comes first in ascending order and
     * last in descending order.
     */
    private static String emptyValue = "";
    /**
     * 정렬 가능 항목: 오름차순
     */
    public static final int SORT_ORDER_ASCENDING = 1;
    /**
     * 정렬 가능 항목: 내림차순
     */
    public static final int SORT_ORDER_DESCENDING = 2;

    /**
     * 병합 대상 커서 목록
     */
    private ArrayList<CursorHolder> cursors;

    /**
     * 현재 커서
     */
    private CursorHolder currentCursor;

    /**
     * 정렬 순서
     */
    private int sortOrder;

    /**
     * 커서별 정렬 컬럼 인덱스
     */
    private int[] sortColumnIndexes;

    /**
     * 캐시된 위치마다 각 커서의 위치
     */
    private int[][] positionCache;
    /**
     * Slot m of these arrays and of positionCache describes merged position p, where m = p % 64.
     * The value -2 marks an empty slot, because no merged position is negative.
     */
    private int[] cachedPositions = new int[64];
    /**
     * Records which index in cursors supplied the row for the cached position.
     */
    private int[] cachedCursorIndexes = new int[64];
    /**
     * Holds the slot last applied on a cache hit, or -1. A hit moves only the chosen cursor, so
     * the next miss first restores every cursor from this slot.
     */
    private int currentCursorIndex = -1;


    /**
     * 생성자
     */
    public MergedCursor(ArrayList<CursorHolder> cursors, int sortOrder) {
        super();

        this.cursors = cursors;

        this.sortOrder = sortOrder;

        int totalCount = this.cursors.size();

        sortColumnIndexes = new int[totalCount];

        for (int i = 0; i < totalCount; i++) {
            CursorHolder holder = this.cursors.get(i);

            if (holder != null && holder.mCursor != null) {
                // Rewinds each cursor so the merge starts at row 0. getColumnIndexOrThrow throws
                // IllegalArgumentException when a cursor lacks its sort column.
                holder.mCursor.moveToFirst();

                sortColumnIndexes[i] = holder.mCursor.getColumnIndexOrThrow(holder.mSortColumn);
            }
        }

        String firstSortColumnValue = emptyValue;
        currentCursor = null;

        // Picks the holder for position 0 in the same way onMove does: among cursors not past
        // their end, the smallest value wins in ascending order and the largest in descending
        // order. Ties go to the earlier holder, because the comparison is strict.
        if (this.sortOrder == SORT_ORDER_ASCENDING) {
            // 오름차순
            for (int i = 0; i < totalCount; i++) {
                CursorHolder holder = this.cursors.get(i);

                if (holder != null && !holder.mCursor.isAfterLast()) {
                    String columnValue = holder.mCursor.getString(sortColumnIndexes[i]);
                    if (columnValue == null) columnValue = emptyValue;

                    if (currentCursor == null || columnValue.compareToIgnoreCase(firstSortColumnValue) < 0) {
                        firstSortColumnValue = columnValue;
                        currentCursor = holder;
                    }
                }
            }
        } else {
            // 내림차순
            for (int i = 0; i < totalCount; i++) {
                CursorHolder holder = this.cursors.get(i);

                if (holder != null && holder.mCursor != null) {
                    if (!holder.mCursor.isAfterLast()) {
                        String columnValue = holder.mCursor.getString(sortColumnIndexes[i]);
                        if (columnValue == null) columnValue = emptyValue;

                        if (currentCursor == null || columnValue.compareToIgnoreCase(firstSortColumnValue) > 0) {
                            firstSortColumnValue = columnValue;
                            currentCursor = holder;
                        }
                    }
                }
            }
        }

        for (int i = cachedPositions.length - 1; i >= 0; i--) {
            cachedPositions[i] = -2;
        }

        // Keeps one row of saved positions per slot and one column per holder.
        positionCache = new int[cachedPositions.length][totalCount];
    }

    /**
     * Needs a current holder; currentCursor stays null when every cursor was empty at
     * construction.
     */
    public int getType() {
        return currentCursor.mType;
    }

    public Cursor getCursor() {
        return currentCursor.mCursor;
    }

    @Override
    public int getCount() {
        // Sums the counts of the non-null holders, since the merge shows each of their rows once.
        int totalCount = cursors.size();
        int count = 0;

        for (int i = 0; i < totalCount; i++) {
            if (cursors.get(i) != null) {
                count += cursors.get(i).mCursor.getCount();
            }
        }

        return count;
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        boolean invoke = true;

        // Returning true tells AbstractCursor the move succeeded; returning false makes it treat
        // the move as failed.
        if (oldPosition == newPosition) {
            // same position
            invoke = true;
        } else {
            // Example: positions 6 and 70 both map to slot 6, so caching 70 replaces the entry for
            // 6.
            int m = newPosition % cachedPositions.length;

            // Cache hit: only the supplying cursor is repositioned, which is enough for the
            // getters because they read from currentCursor alone.
            if (cachedPositions[m] == newPosition) {
                int cursorIndex = cachedCursorIndexes[m];

                currentCursor = cursors.get(cursorIndex);

                if (currentCursor != null) {
                    currentCursor.mCursor.moveToPosition(positionCache[m][cursorIndex]);
                    currentCursorIndex = m;
                    invoke = true;
                } else {
                    invoke = false;
                }
            } else {
                currentCursor = null;
                int totalCount = cursors.size();

                // Restores every cursor to the positions saved for that slot, which match
                // oldPosition, so the walk below starts from a consistent state.
                if (currentCursorIndex >= 0) {
                    for (int i = 0; i < totalCount; i++) {
                        cursors.get(i).mCursor.moveToPosition(positionCache[currentCursorIndex][i]);
                    }
                }

                // A move backward, or a move from before the first row, cannot resume from the
                // current state, so every cursor is rewound and the walk restarts at position 0.
                if (newPosition < oldPosition || oldPosition == -1) {
                    for (int i = 0; i < totalCount; i++) {
                        cursors.get(i).mCursor.moveToFirst();
                    }

                    oldPosition = 0;
                }

                int nextCursor = -1;
                String sortColumnValue = emptyValue;

                if (oldPosition < 0) {
                    oldPosition = 0;
                }

                if (sortOrder == SORT_ORDER_ASCENDING) {
                    // Each pass picks the cursor whose current row sorts lowest and, unless this
                    // is the target position, advances that cursor past the row. Example with
                    // A=[a, c] and B=[b], moving from 0 to 2: pass 0 takes A and advances it, pass
                    // 1 takes B because b < c and advances it, and pass 2 takes A at c and stops.
                    while (oldPosition <= newPosition) {
                        // 오름차순
                        nextCursor = -1;
                        sortColumnValue = emptyValue;

                        for (int i = 0; i < totalCount; i++) {
                            CursorHolder holder = cursors.get(i);

                            if (!holder.mCursor.isAfterLast()) {
                                String columnValue =
                                        holder.mCursor.getString(sortColumnIndexes[i]);
                                if (columnValue == null) columnValue = emptyValue;

                                if (nextCursor < 0 || columnValue.compareToIgnoreCase(sortColumnValue) < 0) {
                                    nextCursor = i;
                                    sortColumnValue = columnValue;
                                }
                            }
                        }

                        // The target row stays in place so that currentCursor reads it.
                        if (oldPosition == newPosition) {
                            // current cursor
                        } else {
                            if (cursors.get(nextCursor) != null) {
                                cursors.get(nextCursor).mCursor.moveToNext();
                            }
                        }

                        oldPosition += 1;
                    }

                    currentCursor = cursors.get(nextCursor);

                    cachedPositions[m] = newPosition;
                    cachedCursorIndexes[m] = nextCursor;
                } else {
                    // 내림차순
                    while (oldPosition <= newPosition) {
                        // Mirrors the ascending pass but chooses the largest value, and ties again
                        // go to the earlier holder.
                        nextCursor = -1;
                        sortColumnValue = emptyValue;

                        for (int i = 0; i < totalCount; i++) {
                            CursorHolder holder = cursors.get(i);

                            if (holder != null && !holder.mCursor.isAfterLast()) {
                                String columnValue =
                                        holder.mCursor.getString(sortColumnIndexes[i]);
                                if (columnValue == null) columnValue = emptyValue;

                                if (nextCursor < 0 || columnValue.compareToIgnoreCase(sortColumnValue) > 0) {
                                    nextCursor = i;
                                    sortColumnValue = columnValue;
                                }
                            }
                        }

                        if (oldPosition == newPosition) {
                            // current cursor
                        } else {
                            if (cursors.get(nextCursor) != null) {
                                cursors.get(nextCursor).mCursor.moveToNext();
                            }
                        }

                        oldPosition += 1;
                    }

                    currentCursor = cursors.get(nextCursor);

                    cachedPositions[m] = newPosition;
                    cachedCursorIndexes[m] = nextCursor;
                }

                // Saves where every cursor stands, with the chosen one still on the target row, so
                // a later forward move or cache hit can resume from here.
                for (int i = 0; i < totalCount; i++) {
                    if (cursors.get(i) != null) {
                        positionCache[m][i] = cursors.get(i).mCursor.getPosition();
                    }
                }

                // The cursors now match this move, so no restore is needed before the next miss.
                currentCursorIndex = -1;

                invoke = true;
            }
        }

        return invoke;
    }

    /**
     * Column indexes are those of the current wrapped cursor, so an index names the same column
     * across rows only if all inputs share a column layout.
     */
    @Override
    public String getString(int column) {
        return currentCursor.mCursor.getString(column);
    }

    @Override
    public short getShort(int column) {
        return currentCursor.mCursor.getShort(column);
    }

    @Override
    public int getInt(int column) {
        return currentCursor.mCursor.getInt(column);
    }

    @Override
    public long getLong(int column) {
        return currentCursor.mCursor.getLong(column);
    }

    @Override
    public float getFloat(int column) {
        return currentCursor.mCursor.getFloat(column);
    }

    @Override
    public double getDouble(int column) {
        return currentCursor.mCursor.getDouble(column);
    }

    @Override
    public boolean isNull(int column) {
        return currentCursor.mCursor.isNull(column);
    }

    @Override
    public byte[] getBlob(int column) {
        return currentCursor.mCursor.getBlob(column);
    }

    @Override
    public String[] getColumnNames() {
        // Falls back to the first holder's names when there is no current holder, and throws when
        // the list is empty.
        if (currentCursor != null) {
            return currentCursor.mCursor.getColumnNames();
        } else if (cursors.size() > 0) {
            return cursors.get(0).mCursor.getColumnNames();
        } else {
            throw new IllegalStateException("No cursor that can return names");
        }
    }

    @Override
    public void close() {
        int count = cursors.size();

        // Closes every wrapped cursor and then empties the list, after which getCount reports 0.
        for (int i = 0; i < count; i++) {
            cursors.get(i).mCursor.close();
        }

        cursors.clear();

        super.close();
    }

    /**
     * Attaches the observer to each wrapped cursor rather than to this one, so it is notified of
     * changes in any input.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        int count = cursors.size();

        for (int i = 0; i < count; i++) {
            cursors.get(i).mCursor.registerDataSetObserver(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        int count = cursors.size();

        for (int i = 0; i < count; i++) {
            cursors.get(i).mCursor.unregisterDataSetObserver(observer);
        }
    }
}
