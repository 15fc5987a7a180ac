package com.mivorio.dev405395.app473043;

/**
 * Fills the info fields of Audio69674 from stream track info, then shows dialog 2.
 */
final class AudioTrackListener implements TrackListener
{
    final AudioItem item;
    final Audio69674 audio;

    AudioTrackListener(Audio69674 audio, AudioItem item)
    {
        this.audio = audio;
        this.item = item;
    }

    public final void onTrackInfo(TrackInfo info)
    {
        // Dialog 3 is removed and the info task is released before any info field is set.
        audio.removeDialog(Audio69674.DIALOG_GETTING_TRACK_INFO);
        audio.releaseInfoTask();
        // Null, or the very object returned by TrackInfo.getEmpty() (compared by identity), means no
        // info: only the item's title is used, and the stream info is empty.
        if (info == null || info == TrackInfo.getEmpty())
        {
            audio.infoTitle = item.getTitle();
            audio.infoStreamDetails = "";
        }
        else
        {
            String newline = System.getProperty("line.separator");
            if (info.getStreamTitle().length() > 0)
            {
                // Gives the title, then a blank line, then the text; for example, "Title\n\nText"
                // on a system where the line separator is "\n".
                audio.infoTitle = item.getTitle() + newline + newline + info.getStreamTitle();
            }
            else
            {
                audio.infoTitle = item.getTitle();
            }

            StringBuilder sb = new StringBuilder();
            // A non-zero channel count picks the first string and zero picks the second.
            if (info.getChannels() != 0)
            {
                sb.append(audio.getString(2131099940));
            }
            else
            {
                sb.append(audio.getString(2131099941));
            }
            sb.append(newline);
            sb.append(audio.getString(2131099942, Integer.valueOf(info.getBitrate()), Integer.valueOf(info.getSampleRate())));
            sb.append(newline);
            sb.append(audio.getString(2131099943, Integer.valueOf(info.getMaxGain())));
            sb.append(newline);
            sb.append(audio.getString(2131099944, Integer.valueOf(info.getPeakLevel())));
            sb.append(newline);
            sb.append(audio.getString(2131099945, Integer.valueOf(info.getReplayGain())));

            audio.infoStreamDetails = sb.toString();
        }

        // Album, artist and year are cleared, so values from an earlier item do not stay.
        audio.infoAlbum = "";
        audio.infoArtist = "";
        audio.infoYear = "";
        audio.infoUrl = item.getUrl();

        audio.updateInfoDialog();

        // Set before showDialog, so the dialog is prepared as showing.
        audio.infoDialogShowing = true;

        audio.removeInfoCallbacks();

        audio.showDialog(Audio69674.DIALOG_TRACK_INFO);
    }
}
