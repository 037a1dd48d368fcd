/*
 * An abstract controller for ListView rows that can be swiped sideways to reveal an icon panel or
 * a button strip, and dragged vertically over button columns to set or clear a flag on many rows.
 * Touch input reaches it through two handlers on a CombinedTouchHandler, which post swipe and
 * select events to a private EventBus. The listeners registered here mutate the shared
 * SwipeOptions and then call swipeChanged, which rebinds rows through the adapter. buildViews must
 * run on a row view before bindPosition, since bindPosition dereferences the SwipeItem tag that
 * buildViews creates. Subclasses store the per-position flags and receive the open, close, swipe
 * and click callbacks.
 */
package com.elmelia.swipe;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalnetor.commons.CommonsR;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.Dimens;
import com.jalnetor.ui.LayoutBuilder;
import com.elmelia.DoubleRingShape;
import com.elmelia.UnexpectedException;
import com.elmelia.eventing.EventBus;
import com.elmelia.eventing.EventBus2;

import java.util.List;
import java.util.Map;

public abstract class SwipeController {
	/**
	 * leftId is the swiped row's position, or -1 when the swipe moves every row. rightId is the
	 * row a vertical drag started on. offset is the current horizontal translation. velocity holds
	 * the offset the gesture started from.
	 */
	final SwipeOptions state = new SwipeOptions();
	SelectSwipeHandler scroller;
	private final EventBus eventBus = new EventBus();
	private EventBus2 eventSubscription = CommonUtils.newEventBus();
	private CombinedTouchHandler touchHandler = new CombinedTouchHandler();

	ListView listView;

	private BaseAdapter adapter;
	private boolean leftMode;
	private int[] secondViewIds;
	private int[] firstViewIds;
	private ShapeDrawable shadowDark;
	private ShapeDrawable shadowLight;
	private Drawable rightImage;
	private Drawable leftImage;

	private TouchSwipeHandler swipeListener;

	/**
	 * Static, so all controllers share it along with the other width fields. It holds the
	 * icon-panel width from toWidth.
	 */
	private static int totalWidth;
	private static final int iconSpace = 64;

	public static Drawable leftIcon;
	public static Drawable centerIcon;
	public static Drawable rightIcon;
	public static String leftLabel;
	public static String centerLabel;
	public static String rightLabel;

	private static final int smallPad = Dimens.toPx(4);

	static final int buttonWidth = Dimens.toPx(smallPad + 48);

	static final int actionWidth = Dimens.toPx(48);

	private static int fullWidth = buttonWidth + 2 * actionWidth;

	protected static final Object slotTag0 = "slot-0";
	protected static final Object slotTag1 = "slot-1";
	protected static final Object slotTag2 = "slot-2";

	/**
	 * currentOpenWidth caps positive offsets and otherOpenWidth caps negative ones. setLeftMode
	 * and refreshWidths assign them to the button side or the icon side.
	 */
	protected static int currentOpenWidth = fullWidth;
	protected static int otherOpenWidth = totalWidth;

	public SwipeController(MyLinearLayout layout, ListView listView, BaseAdapter adapter, boolean multiColumnMode, boolean leftMode, int[] secondViewIds, int[] firstViewIds, int lightShadowColor) {
		this.listView = listView;
		this.adapter = adapter;
		// The leftMode field takes multiColumnMode and later chooses the button-strip background.
		// The leftMode argument goes to setLeftMode instead.
		this.leftMode = multiColumnMode;
		this.secondViewIds = secondViewIds;
		this.firstViewIds = firstViewIds;

		totalWidth = toWidth(3);

		// Width of the button strip from the static toggles. With all three buttons: buttonWidth +
		// 2 * actionWidth.
		int countVisibleItems = 0;
		if (hasSecondButton) {
			countVisibleItems = countVisibleItems + 1;
		}
		if (hasThirdButton) {
			countVisibleItems = countVisibleItems + 1;
		}

		int extra = countVisibleItems * actionWidth;

		if (hasFirstButton) {
			extra = extra + buttonWidth;
		}

		fullWidth = extra;

		otherOpenWidth = totalWidth;
		currentOpenWidth = fullWidth;

		// multiColumnMode selects which ring colours the dark shadow drawable uses.
		int inner = -2066821426;
		int outer = -2066821426;
		if (!multiColumnMode) {
			inner = 785239501;
			outer = 785239501;
		}

		int blur = Dimens.toPx(20);
		shadowDark = new ShapeDrawable(new DoubleRingShape(blur, outer, inner));
		shadowLight = new ShapeDrawable(new DoubleRingShape(blur, lightShadowColor, lightShadowColor));
		shadowDark.setIntrinsicHeight(blur);
		shadowDark.setIntrinsicWidth(blur);
		shadowLight.setIntrinsicHeight(blur);
		shadowLight.setIntrinsicWidth(blur);

		int maxImage;
		int minImage;

		if (multiColumnMode) {
			maxImage = CommonsR.drawable.swipe_first_label_light;
			minImage = CommonsR.drawable.swipe_first_label_plain;
		} else {
			maxImage = CommonsR.drawable.swipe_first_label_dark;
			minImage = CommonsR.drawable.swipe_first_label_plain;
		}

		Resources res = layout.getContext().getResources();

		rightImage = res.getDrawable(minImage);
		leftImage = res.getDrawable(maxImage);

		// The swipe handler is added before the select handler, so it gets the first chance to
		// claim each gesture.
		swipeListener = new TouchSwipeHandler(eventBus);
		scroller = new SelectSwipeHandler(layout, state, fullWidth, eventBus);

		touchHandler.addHandler(swipeListener);
		touchHandler.addHandler(scroller);
		touchHandler.attach(layout);

		// If state.enabled already equals leftMode, this returns early and the width pair set
		// above stays in place.
		setLeftMode(leftMode);

		registerListeners();
	}

	/**
	 * Does nothing when the mode is unchanged. Otherwise it clears the swipe, puts the button
	 * strip on the positive side in left mode and the negative side otherwise, and re-sets the
	 * adapter so rows rebind with the new widths.
	 */
	public void setLeftMode(boolean left) {
		if (state.enabled == left) {
			return;
		}

		resetSwipeState();
		state.enabled = left;

		if (state.enabled) {
			currentOpenWidth = fullWidth;
			otherOpenWidth = totalWidth;
		} else {
			currentOpenWidth = totalWidth;
			otherOpenWidth = fullWidth;
		}

		listView.setAdapter(adapter);
	}

	private void registerListeners() {
		eventBus.subscribe(eventSubscription, new SwipeListener() {
			@Override
			public void onSwipeMove(SwipeEvent aEvent) {
				// The drag delta is added to the starting offset, then clamped to
				// [-otherOpenWidth, currentOpenWidth]. Example: currentOpenWidth 200, start 200,
				// drag +80 gives 280, which is clamped to 200.
				float diff = aEvent.currentX - aEvent.startX;
				float offset = diff + state.velocity;
				if (offset < 0)
					offset = Math.max(offset, -otherOpenWidth);
				if (offset > 0)
					offset = Math.min(offset, currentOpenWidth);

				// When a gesture resumes from an open offset, dragging back stops at 0 instead of
				// crossing to the other side.
				if (state.velocity != 0) {
					if (state.velocity < 0)
						offset = Math.min(offset, 0);
					if (state.velocity > 0)
						offset = Math.max(offset, 0);
				}

				// A single swiped row moves only toward the icon side (negative in left mode).
				// With no row selected, every row moves only toward the button side.
				if (state.leftId != -1) {
					if (isLeftMode()) {
						if (offset > 0)
							offset = 0;
					} else {
						if (offset < 0)
							offset = 0;
					}
				} else {
					if (isLeftMode()) {
						if (offset < 0)
							offset = 0;
					} else {
						if (offset > 0)
							offset = 0;
					}
				}

				state.offset = offset;
				swipeChanged();
			}

			@Override
			public void onSwipeEnd(SwipeEvent aEvent) {

				// Called before the offset snaps, so the subclass sees the released position.
				onSwipeSettled();

				// Here velocity is the total horizontal drag. When resuming from an open offset,
				// the drag direction alone picks fully open or closed. A zero drag keeps the
				// move's offset.
				float velocity = aEvent.currentX - aEvent.startX;
				if (state.velocity != 0) {
					if (state.velocity < 0) {
						if (velocity < 0)
							state.offset = -otherOpenWidth;
						if (velocity > 0)
							state.offset = 0;
					}
					if (state.velocity > 0) {
						if (velocity < 0)
							state.offset = 0;
						if (velocity > 0)
							state.offset = currentOpenWidth;
					}
				} else {
					// For a fresh gesture, any nonzero offset snaps fully open on its own side.
					// Example: -30 becomes -otherOpenWidth.
					if (state.offset < 0)
						state.offset = -otherOpenWidth;
					if (state.offset > 0)
						state.offset = currentOpenWidth;
				}

				state.active = false;

				// active means the all-rows button strip is open: a positive offset in left mode,
				// negative otherwise.
				if (isLeftMode()) {
					if (state.offset > 0)
						state.active = true;
				} else {
					if (state.offset < 0)
						state.active = true;
				}

				if (!state.active) {
					onSwipeCancelled();
				}
				if (state.active)
					scroller.setThreshold((int) state.offset);
				swipeChanged();
				SwipeController.this.onSwipeEnd(state.active);
			}

			@Override
			public void onSwipeStart(SwipeEvent aEvent) {
				SwipeController.this.onSwipeStart();
				// If the same row that was open is grabbed again, its offset becomes the starting
				// point. The old selection is cleared before the touched row is selected.
				int position = ListViewUtils.positionAt(listView, (int) aEvent.startX, (int) aEvent.startY);
				int lastPosition = state.leftId;
				float lastOffset = state.offset;
				state.velocity = 0;
				if (lastPosition != -1) {
					if (lastPosition == position)
						state.velocity = state.offset;
					setSelectedPosition(-1);
				}

				boolean shouldRemoveSelection = false;

				setSelectedPosition(position);

				// On a new row, or one that was closed, a swipe toward the button side drops the
				// row selection, so the gesture moves all rows instead.
				if ((position != lastPosition || lastOffset == 0)) {
					if (isLeftMode()) {
						if (aEvent.isRightward())
							shouldRemoveSelection = true;
					} else {
						if (aEvent.isLeftward())
							shouldRemoveSelection = true;
					}
				}

				if (shouldRemoveSelection) {
					setSelectedPosition(-1);
				}

				// While the button strip is open, no single row is selected and the gesture
				// resumes from the strip's offset.
				if (state.active) {
					setSelectedPosition(-1);
					state.velocity = state.offset;
				}

				if (lastPosition != -1) {
					closeSwipeItem(lastPosition);
				}

				int currentPosition = state.leftId;

				// Icon widths are refreshed only when a row is newly opened, through onOpen.
				if (state.leftId != -1) {
					if (lastOffset == 0 || currentPosition != lastPosition) {
						refreshWidths(currentPosition);
					}
				}
			}
		});

		eventBus.subscribe(eventSubscription, new SelectListener() {
			// Maps a child index to the flag value it had before this drag touched it, so rows the
			// drag leaves get their original value back.
			private Map<Integer, Boolean> checkedStates = CommonUtils.newHashMap();

			@Override
			public void onSelect(SelectEvent aEvent) {
				// Stored first because overlapsRow reads it in both branches.
				lastMotion = aEvent;
				// rightId == -1 marks the first event of a drag. The start row and column are
				// resolved once per drag.
				if (state.rightId == -1) {
					checkedStates.clear();

					int initialRowId = ListViewUtils.positionAt(listView, aEvent.startX, aEvent.startY);
					int startingId = ListViewUtils.toChildIndex(listView, initialRowId);

					// get first row (if any) in swipe direction
					int idIndex = startingId - (aEvent.isDownward() ? 1 : -1);
					int count = listView.getChildCount();
					while ((idIndex += aEvent.isDownward() ? 1 : -1) < count && idIndex >= 0) {
						View row = listView.getChildAt(idIndex);
						Rect rowRect = CommonUtils.getScreenRect(row);

						if (!overlapsRow(rowRect))
							continue;

						SwipeItem item = ViewTags.getTag(row, SwipeItem.TAG_KEY);
						if (item == null)
							continue;

						int listRight = listView.getWidth();
						int[] leftMost, secondSlot, thirdSlot;

						int width = actionWidth;

						// Column x-ranges. Left mode counts from 0: [0, B], [B, B+A], [B+A, B+2A].
						// Otherwise they mirror from the right edge: [R-B, R], [R-B-A, R-B], and
						// so on.
						if (state.enabled) {
							leftMost = new int[] { 0, buttonWidth };
							secondSlot = offsetRange(leftMost, width);
							thirdSlot = offsetRange(secondSlot, width);
						} else {
							leftMost = new int[] { listRight - buttonWidth, listRight };
							secondSlot = offsetRange(leftMost, -width);
							thirdSlot = offsetRange(secondSlot, -width);
						}

						// Columns for absent buttons stay at -1..-1. Present buttons pack into
						// slots from the edge; for example, with no first button, the second
						// button takes the leftMost slot.
						int[] leftMostNeg = new int[] { -1, -1 };
						int[] secondNeg = new int[] { -1, -1 };
						int[] thirdNeg = new int[] { -1, -1 };
						if (hasFirstButton) {
							if (hasSecondButton) {
								if (hasThirdButton) {
									leftMostNeg = leftMost;
									secondNeg = secondSlot;
									thirdNeg = thirdSlot;
								} else {
									leftMostNeg = leftMost;
									secondNeg = secondSlot;
								}
							} else {
								if (hasThirdButton) {
									leftMostNeg = leftMost;
									thirdNeg = secondSlot;
								} else {
									leftMostNeg = leftMost;
								}
							}
						} else {
							if (hasSecondButton) {
								if (hasThirdButton) {
									secondNeg = leftMost;
									thirdNeg = secondSlot;
								} else {
									secondNeg = leftMost;
								}
							} else {
								if (hasThirdButton) {
									thirdNeg = leftMost;
								}
							}
						}

						// The drag's target value is the opposite of the start row's current flag.
						// swipeRange records the column: 1 checkbox, 2 first label, 3 second
						// label. If startX hits no column, swipeRange keeps its previous value.
						if (leftMostNeg[0] <= aEvent.startX && aEvent.startX <= leftMostNeg[1]) {
							state.fromLeft = !isChecked2(item.checkBox);
							state.swipeRange = 1;
						} else if (secondNeg[0] <= aEvent.startX && aEvent.startX <= secondNeg[1]) {
							state.fromLeft = !isChecked2(item.firstLabel);
							state.swipeRange = 2;
						} else if (thirdNeg[0] <= aEvent.startX && aEvent.startX <= thirdNeg[1]) {
							state.fromLeft = !isChecked2(item.secondLabel);
							state.swipeRange = 3;
						}

						state.rightId = ListViewUtils.toPosition(listView, idIndex);
						break;
					}
				}

				// A finished drag resets rightId and lastMotion, so the next event starts a new
				// drag.
				if (aEvent.ended) {
					state.rightId = -1;
					lastMotion = null;
				} else {
					int firstVisiblePosition = listView.getFirstVisiblePosition();
					int count = listView.getChildCount();
					for (int idIndex = 0; idIndex < count; idIndex++) {
						View row = listView.getChildAt(idIndex);
						SwipeItem item = ViewTags.getTag(row, SwipeItem.TAG_KEY);
						if (item == null)
							continue;

						Rect rowRect = CommonUtils.getScreenRect(row);
						int id = idIndex;
						// This local shadows the field, so the field is reached as
						// SwipeController.this.state.
						Boolean state;
						// Rows inside the drag's vertical span record their original flag once and
						// take fromLeft. Rows outside revert to the recorded value, or stay
						// untouched if none was recorded.
						if (overlapsRow(rowRect)) {
							if (!checkedStates.containsKey(id)) {
								if (SwipeController.this.state.swipeRange == 1) {
									checkedStates.put(id, item.checkBox.isChecked());
								} else if (SwipeController.this.state.swipeRange == 2) {
									checkedStates.put(id, item.firstLabel.isSelected());
								} else if (SwipeController.this.state.swipeRange == 3) {
									checkedStates.put(id, item.secondLabel.isSelected());
								} else
									throw new UnexpectedException();
							}
							state = SwipeController.this.state.fromLeft;
						} else
							state = checkedStates.get(id);

						if (state != null) {
							int position = firstVisiblePosition + id;
							// Column 1 writes setThirdChecked, 2 writes setSecondChecked and 3
							// writes setFirstChecked. This matches the getters that bindPosition
							// reads for each view.
							if (SwipeController.this.state.swipeRange == 1) {
								setThirdChecked(position, state);
							} else if (SwipeController.this.state.swipeRange == 2) {
								setSecondChecked(position, state);
							} else if (SwipeController.this.state.swipeRange == 3) {
								setFirstChecked(position, state);
							} else {
								throw new UnexpectedException();
							}
						}
					}
				}

				CommonUtils.logDebug("notifyDataSetChanged =>");
				swipeChanged();
				CommonUtils.logDebug("notifyDataSetChanged <=");
			}

		});

	}

	/**
	 * onOpen runs first so the subclass can set the static icons that computeWidth counts. The
	 * result sizes the icon side: the negative side in left mode, positive otherwise.
	 */
	protected void refreshWidths(int currentPosition) {
		onOpen(currentPosition);
		totalWidth = computeWidth();

		if (state.enabled) {
			otherOpenWidth = totalWidth;
		} else {
			currentOpenWidth = totalWidth;
		}

	}

	/**
	 * Clears isOpen on the row found at state.leftId, then reports lastPosition to onClose.
	 */
	protected void closeSwipeItem(int lastPosition) {
		View viewAt = ListViewUtils.getViewAt(listView, state.leftId);
		SwipeItem item = ViewTags.getTag(viewAt, SwipeItem.TAG_KEY);
		if (item != null) {
			item.isOpen = false;
		}
		onClose(lastPosition);
	}

	protected abstract void onSwipeStart();

	protected abstract void onSwipeSettled();

	protected abstract void onSwipeCancelled();

	protected abstract void onSwipeEnd(boolean active);

	protected abstract void onOpen(int currentPosition);

	protected abstract void onClose(int lastPosition);

	/**
	 * -1 means no single row is selected.
	 */
	protected void setSelectedPosition(int position) {
		state.leftId = position;
	}

	/**
	 * A positive width extends right from the range's end, and a negative width extends left from
	 * its start. Example: {100,200} with 50 gives {200,250}; with -50 it gives {50,100}.
	 */
	private int[] offsetRange(int[] leftMost, int width) {
		if (width > 0) {
			return new int[] { leftMost[1], leftMost[1] + width };
		}
		return new int[] { leftMost[0] + width, leftMost[0] };

	}

	final boolean isLeftMode() {
		return state.enabled;
	}

	/**
	 * Fills or clears the row's icon panel when its open state disagrees with the selected
	 * position. With a row selected, the leftViews move, but only on the selected row and not when
	 * swipePastPrevious is set. With none selected, every row's rightViews move by offset and its
	 * leftViews return to 0.
	 */
	public void bindPosition(View view, int position, boolean swipePastPrevious) {
		SwipeItem item = ViewTags.getTag(view, SwipeItem.TAG_KEY);
		item.swipePosition = position;

		int swipeId = state.leftId;
		if (item.isOpen) {
			if (position != swipeId)
				clearItem(item);
		} else {
			if (position == swipeId) {
				openItem(item, swipePastPrevious);
			}
		}

		View[] moveViews;
		if (state.leftId != -1)
			moveViews = item.leftViews;
		else {
			moveViews = item.rightViews;
			setTranslation(item.leftViews, 0);
		}

		// At offset 0 both panels are hidden. Otherwise only the panel on the swiped side is
		// shown.
		if (state.offset == 0) {
			CommonUtils.makeInvisibleAll(item.contentLeft);
			CommonUtils.makeInvisibleAll(item.contentRight);
		} else {
			if (state.leftId != -1) {
				CommonUtils.makeInvisibleAll(item.contentRight);
				CommonUtils.showAll(item.contentLeft);
			} else {
				CommonUtils.showAll(item.contentRight);
				CommonUtils.makeInvisibleAll(item.contentLeft);
			}
		}

		if (state.offset != 0) {
			if (state.leftId == -1) {
				setTranslation(moveViews, state.offset);
			}
			if (state.leftId != -1) {
				if (position == swipeId)
					if (swipePastPrevious)
						setTranslation(moveViews, 0);
					else
						setTranslation(moveViews, state.offset);
				else
					setTranslation(moveViews, 0);
			}
		} else {
			setTranslation(moveViews, 0);
		}

		// Flags are pushed through the change-checking setters, skipped when swipePastPrevious is
		// set.
		if (!swipePastPrevious) {
			CommonUtils.setCheckedIfChanged(item.checkBox, isThirdChecked(position));
			CommonUtils.setSelectedIfChanged(item.firstLabel, isSecondChecked(position));
			CommonUtils.setSelectedIfChanged(item.secondLabel, isFirstChecked(position));
		}
	}

	/**
	 * Reuses or creates the SwipeItem tag, then inserts two horizontal panels into swipeTemplate.
	 * One is left-aligned at index 0 and currentOpenWidth wide; the other is right-aligned at
	 * index 1 and otherOpenWidth wide. The button strip goes in the left panel in left mode and
	 * the right panel otherwise, and the icon layer goes in the other panel.
	 */
	public void buildViews(View dataTemplate, RelativeLayout swipeTemplate, int gravity, boolean insertRight2) {
		SwipeItem item = ViewTags.getTag(dataTemplate, SwipeItem.TAG_KEY);
		if (item == null) {
			item = new SwipeItem();
			ViewTags.setTag(dataTemplate, SwipeItem.TAG_KEY, item);
		}

		Context context = swipeTemplate.getContext();

		// The gravity argument supplies the value for both relative alignment rules.
		int marginRight = gravity;
		int bottomMargin = gravity;
		LinearLayout child = new LinearLayout(context);
		LayoutBuilder p = LayoutBuilder.addToLayout(LayoutBuilder.wrap(swipeTemplate), 0, child);
		p = p.width(currentOpenWidth);
		p = p.height(ViewGroup.LayoutParams.MATCH_PARENT);
		p = p.orientation(LinearLayout.HORIZONTAL);
		p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		p.gravity(Gravity.CENTER);

		p.addRelativeRule(RelativeLayout.ALIGN_TOP, bottomMargin);
		p.addRelativeRule(RelativeLayout.ALIGN_BOTTOM, marginRight);

		if (state.enabled) {
			buildButtons(context, p);
			item.contentRight = p.view();
		} else {
			styleContent(context, p, item);
			item.contentLeft = p.view();
		}

		LayoutBuilder b = LayoutBuilder.addToLayout(LayoutBuilder.wrap(swipeTemplate), 1, new LinearLayout(context));
		b = b.width(otherOpenWidth);
		b.height(ViewGroup.LayoutParams.WRAP_CONTENT);
		b.orientation(LinearLayout.HORIZONTAL);
		b.gravity(Gravity.CENTER);
		b.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		b.addRelativeRule(RelativeLayout.ALIGN_TOP, bottomMargin);
		b.addRelativeRule(RelativeLayout.ALIGN_BOTTOM, marginRight);

		if (state.enabled) {
			styleContent(context, b, item);
			item.contentLeft = b.view();
		} else {
			buildButtons(context, b);
			item.contentRight = b.view();
		}

		// Views are looked up by the ids the create*Button methods assign.
		item.checkBox = (CheckBox) CommonUtils.findChildView(dataTemplate, CommonsR.id.swipe_checkbox);
		item.firstLabel = CommonUtils.findChildView(dataTemplate, CommonsR.id.swipe_first_label);
		item.secondLabel = CommonUtils.findChildView(dataTemplate, CommonsR.id.swipe_second_label);
		item.leftViews = CommonUtils.findViewsByIds(dataTemplate, firstViewIds);
		item.rightViews = CommonUtils.findViewsByIds(dataTemplate, secondViewIds);

		// insertRight2 hides the three flag views.
		if (insertRight2) {
			CommonUtils.makeInvisibleAll(item.checkBox, item.firstLabel, item.secondLabel);
		}

	}

	protected abstract CheckBox createCheckBox(Context context);

	/**
	 * In the non-left order the checkbox ends up at the right edge. This matches the mirrored
	 * slots that onSelect uses for hit-testing.
	 */
	private View[] buildButtons(Context context, LayoutBuilder parentForButtons) {
		if (leftMode) {
			parentForButtons.backgroundColor(0xfff0f0f0);
		} else {
			parentForButtons.backgroundColor(0xff202020);
		}

		List<View> result = CommonUtils.newArrayList();
		if (state.enabled) {
			parentForButtons.paddingLeft(smallPad);
			if (hasFirstButton) {
				View leftButton = createLeftButton(context, parentForButtons);
				result.add(leftButton);
			}

			if (hasSecondButton) {
				View centerButton = createCenterButton(context, parentForButtons);
				result.add(centerButton);
			}

			if (hasThirdButton) {
				View rightButton = createRightButton(context, parentForButtons);
				result.add(rightButton);
			}
		} else {
			parentForButtons.paddingRight(smallPad);

			if (hasThirdButton) {
				View rightButton = createRightButton(context, parentForButtons);
				result.add(rightButton);
			}

			if (hasSecondButton) {
				View centerButton = createCenterButton(context, parentForButtons);
				result.add(centerButton);
			}

			if (hasFirstButton) {
				View leftButton = createLeftButton(context, parentForButtons);
				result.add(leftButton);
			}

		}
		return CommonUtils.toTypedArray(result, View.class);
	}

	/**
	 * Read by the constructor, onSelect, and buildButtons. Widths are fixed in the constructor, so
	 * changes made later do not resize fullWidth.
	 */
	public static boolean hasFirstButton = true;
	public static boolean hasSecondButton = true;
	public static boolean hasThirdButton = true;

	private View createCenterButton(Context context, LayoutBuilder parentForButtons) {
		Drawable selectorBack = SwipeViewFactory.createSelector(context, leftImage, rightImage);

		LayoutBuilder b = LayoutBuilder.addChild(parentForButtons, new ImageView(context));
		b = b.width(actionWidth);
		b = b.height(ViewGroup.LayoutParams.MATCH_PARENT);
		b = b.clickable(false);
		b = b.id(CommonsR.id.swipe_first_label);
		b.drawable(selectorBack).scaleType(ImageView.ScaleType.CENTER);
		return b.view();
	}

	private View createRightButton(Context context, LayoutBuilder parentForButtons) {
		Drawable selectorBackWhite = SwipeViewFactory.createSelector(context, shadowLight, shadowDark);

		LayoutBuilder b = LayoutBuilder.addChild(parentForButtons, new ImageView(context));
		b = b.width(actionWidth);
		b = b.height(ViewGroup.LayoutParams.MATCH_PARENT);
		b = b.clickable(false);
		b = b.id(CommonsR.id.swipe_second_label);
		b.drawable(selectorBackWhite).scaleType(ImageView.ScaleType.CENTER);
		return b.view();
	}

	/**
	 * The id goes on the CheckBox, because the builder points at it at that moment. parent()
	 * returns to the wrapper, so clickable(false) applies to the wrapper.
	 */
	private View createLeftButton(Context context, LayoutBuilder parentForButtons) {
		int size = buttonWidth;
		LayoutBuilder b = LayoutBuilder.addChild(parentForButtons, new LinearLayout(context));
		b = b.width(size);
		b = b.height(ViewGroup.LayoutParams.MATCH_PARENT);
		b = b.gravity(Gravity.CENTER);
		CheckBox checkBox = createCheckBox(context);
		b = LayoutBuilder.addChild(b, checkBox);
		b = b.id(CommonsR.id.swipe_checkbox);
		b = b.parent();
		b = b.clickable(false);
		return b.view();
	}

	/**
	 * The builder is kept so openItem can later fill this panel with icons.
	 */
	private void styleContent(Context context, LayoutBuilder parent, SwipeItem item) {
		parent.backgroundColor(0xff202020);
		item.buttonLayer = parent;
	}

	/**
	 * With swipePastPrevious set, the icons are not rebuilt but the item is still marked open.
	 */
	private void openItem(SwipeItem item, boolean swipePastPrevious) {
		if (!swipePastPrevious) {
			LayoutBuilder buttonView = item.buttonLayer;
			Context context = buttonView.context();
			addIcons(context, buttonView, item);
		}

		item.isOpen = true;
	}

	private void clearItem(SwipeItem item) {
		clearLayout(item.buttonLayer);

		item.isOpen = false;
	}

	/**
	 * Rebuilds from empty, adding one row per non-null static icon, each tagged with its slot
	 * object. The panel is then widened to totalWidth.
	 */
	private void addIcons(Context context, LayoutBuilder buttonView, final SwipeItem item) {
		clearLayout(buttonView);

		int buttonSize = Dimens.toPx(iconSpace);
		SwipeViewFactory factory = new SwipeViewFactory();

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Object key = v.getTag();
				// Tags are compared by identity with the slot constants. Any other tag throws.
				if (key == slotTag0) {
					onButtonClick(0, item.swipePosition, v);
				} else if (key == slotTag1) {
					onButtonClick(1, item.swipePosition, v);
				} else if (key == slotTag2) {
					onButtonClick(2, item.swipePosition, v);
				} else
					throw new UnexpectedException(key);
			}

		};

		if (leftIcon != null) {
			factory.createRow(buttonView, buttonSize, leftIcon, leftLabel, -1, slotTag0, onClickListener);
		}

		if (centerIcon != null) {
			factory.createRow(buttonView, buttonSize, centerIcon, centerLabel, -1, slotTag1, onClickListener);
		}

		if (rightIcon != null) {
			factory.createRow(buttonView, buttonSize, rightIcon, rightLabel, -1, slotTag2, onClickListener);
		}

		buttonView.width(totalWidth);
	}

	protected abstract void onButtonClick(int resId, int swipePosition, View v);

	private void clearLayout(LayoutBuilder builder) {
		if (builder != null) {
			ViewGroup viewGroup = builder.viewGroup();
			if (viewGroup != null) {
				viewGroup.removeAllViews();
			}
		}
	}

	protected abstract boolean isThirdChecked(int position);

	protected abstract boolean isFirstChecked(int position);

	protected abstract boolean isSecondChecked(int position);

	protected abstract void setThirdChecked(int position, boolean state);

	protected abstract void setFirstChecked(int position, boolean state);

	protected abstract void setSecondChecked(int position, boolean state);

	private void setTranslation(View[] views, float offset) {
		for (View view : views) {
			CommonUtils.setTranslationXCompat(view, offset);
		}
	}

	/**
	 * Only acts when a single row is selected.
	 */
	public void closeOpenItem() {
		if (state.leftId != -1) {
			resetSwipeState();
			swipeChanged();
		}
	}

	/**
	 * Keeps the selected row and only returns the offset to 0.
	 */
	public void collapse() {
		state.active = false;
		state.offset = 0;
		swipeChanged();
	}

	/**
	 * Opens the all-rows strip by buttonWidth on the mode's side and hands that offset to the
	 * select handler as its threshold.
	 */
	public void expand() {
		resetSwipeState();

		state.active = true;

		if (isLeftMode()) {
			state.offset = buttonWidth;
		} else {
			state.offset = -buttonWidth;
		}

		scroller.setThreshold((int) state.offset);
		swipeChanged();
	}

	/**
	 * Every state change is redrawn by notifying the adapter, which rebinds the visible rows.
	 */
	final void swipeChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Copies the defaults of a new SwipeOptions for velocity, active, leftId and offset. enabled,
	 * rightId, fromLeft and swipeRange are left as they are.
	 */
	private void resetSwipeState() {
		SwipeOptions fresh = new SwipeOptions();
		state.velocity = fresh.velocity;
		state.active = fresh.active;
		state.leftId = fresh.leftId;
		state.offset = fresh.offset;
	}

	private int computeWidth() {
		int countVisibleItems = 0;
		if (leftIcon != null)
			countVisibleItems = countVisibleItems + 1;
		if (centerIcon != null)
			countVisibleItems = countVisibleItems + 1;
		if (rightIcon != null)
			countVisibleItems = countVisibleItems + 1;

		return toWidth(countVisibleItems);
	}

	/**
	 * Each icon takes iconSpace dp, plus 5 dp. Example: 3 icons give 197 dp converted to pixels.
	 */
	private int toWidth(int countVisibleItems) {
		return Dimens.toPx(countVisibleItems * iconSpace + 5);
	}

	/**
	 * Set during onSelect and set back to null when the drag ends. overlapsRow dereferences it, so
	 * it is valid only within a drag.
	 */
	SelectEvent lastMotion;

	/**
	 * Tests whether the drag's vertical span overlaps the row, using strict bounds. Example: a
	 * drag from 100 to 300 overlaps a row spanning 280 to 400, but not one starting at 300.
	 */
	private boolean overlapsRow(Rect rowRect) {
		float top2 = lastMotion.startY;
		float bottom2 = lastMotion.endY;
		float min = Math.min(top2, bottom2);
		float max = Math.max(top2, bottom2);
		return min < rowRect.bottom && max > rowRect.top;
	}

	/**
	 * A CheckBox reports isChecked. Any other view reports isSelected.
	 */
	private boolean isChecked2(View view) {
		boolean b;
		if (view instanceof CheckBox) {
			b = ((CheckBox) view).isChecked();
		} else
			b = view.isSelected();
		return b;
	}

}
