package app.subtitle;

import androidx.media3.extractor.text.k_2;

import java.util.Collections;
import java.util.List;

/**
 * Holds one fixed cue list that applies from time zero onward; there is a single event, at index
 * 0.
 */
final
class CueSubtitle implements k_2
{
private final List cues;

public CueSubtitle(List list)
{
cues = list;
}

/**
 * A negative time comes before the only event, so index 0 is next; from zero onward no event
 * remains and -1 is returned.
 */
@Override
public int a(long timeUs)
{
if(timeUs<0L)
return 0;
else
return -1;
}

/**
 * Times at or after zero get the list exactly as passed in; earlier times get an empty list.
 */
@Override
public List b(long timeUs)
{
if(timeUs>=0L)
return cues;
else
return Collections.emptyList();
}

@Override
public long c(int index)
{
// Index 0 is the only valid argument, since d reports one event.
androidx.media3.common.util.a_2.a(index==0);
return 0L;
}

@Override
public int d()
{
return 1;
}
}
