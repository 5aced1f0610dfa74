// Stand-in for the ingest's report to the API servers that a broadcast went on air, paused, resumed
// or ended: IngestServer calls it, StandIns hands the events to ApiServer.
package standin;

/**
 * Receives the broadcast events of the stand-in ingest (IngestServer): the studio's native
 * library connected with a stream key, paused (state 0) or resumed (state 1), or ended.
 */
public interface IngestListener {
    void onBroadcastStart(String streamKey);

    void onBroadcastState(String streamKey, int state);

    void onBroadcastStop(String streamKey);
}
