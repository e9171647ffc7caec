package jc.lib.gui.layouts;

public class JcBoxLayout {
	/**
	 * @return the same as given instances
	 */
	static JcLayoutItem[] doTheLayoutCalc(final JcLayoutItem[] pItems, final int pPrimSize, final int pSecSize) {

		// primary space left after all minimum primary sizes
		int primLeft = pPrimSize;
		// primLeft goes negative when the minimums exceed the space. In that case nothing is
		// distributed.
		for (final JcLayoutItem item : pItems) {
			primLeft -= item.getMinPrim();
		}

		// distribute remaining primary space proportionally to each item's share over its preferred size
		if (primLeft > 0) {
			int totalOverPref = 0;
			for (final JcLayoutItem item : pItems) {
				totalOverPref += item.getOverPrefPrim();
			}
			if (totalOverPref > 0) {
				for (final JcLayoutItem item : pItems) {
					// Truncation can leave pixels unassigned. For example, 10 pixels over three
					// equal shares gives 3 each and leaves 1 unused.
					final float part = (float) item.getOverPrefPrim() / totalOverPref;
					final int plus = (int) (primLeft * part);
					item.setPrim(item.getPrim() + plus);
				}
			}
		}

		for (final JcLayoutItem item : pItems) {
			int secSize = item.getMinSec();
			// Fitting items get their preferred size, offset by alignment: 100 across, preferred
			// 40, align 0.5 gives position 30. Otherwise they are clamped at position 0.
			if (item.getPrefSec() < pSecSize) {
				secSize = item.getPrefSec();
				final int secLeft = pSecSize - secSize;
				final float secAlign = item.getSecAlign();
				final int secPos = (int) (secLeft * secAlign);
				item.setSecPos(secPos);
				item.setSec(secSize);
			} else {
				secSize = Math.min(pSecSize, item.getPrefSec());
				item.setSecPos(0);
				item.setSec(secSize);
			}
		}
		return pItems;
	}

}
