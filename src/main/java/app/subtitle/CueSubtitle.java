/*
 * Wraps a cue list as a subtitle with one event at time zero.
 */
package app.subtitle;

import androidx.media3.common.util.Assertions;
import androidx.media3.extractor.text.Subtitle;

import java.util.Collections;
import java.util.List;

final
class CueSubtitle implements Subtitle
{
private final List cues;

public CueSubtitle(List list)
{
cues = list;
}

@Override
public int getNextEventTimeIndex(long timeUs)
{
// Times before zero precede the only event, at index 0; from zero on there is no next event, so
// -1.
if(timeUs<0L)
return 0;
else
return -1;
}

@Override
public List getCues(long timeUs)
{
if(timeUs>=0L)
return cues;
else
return Collections.emptyList();
}

@Override
public long getEventTime(int index)
{
// Index 0 is the only valid argument, since getEventTimeCount reports one event.
Assertions.checkArgument(index==0);
return 0L;
}

@Override
public int getEventTimeCount()
{
return 1;
}
}
